/*
 * Package-private class with nothing beyond an empty constructor.
 */
package json;

class Stub
{

    Stub()
    {
    }
}
