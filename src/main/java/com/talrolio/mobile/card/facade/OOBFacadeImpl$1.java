/*
 * Package-private class with no members and no behaviour.
 */
package com.talrolio.mobile.card.facade;

class OOBFacadeImpl$1 {
}
