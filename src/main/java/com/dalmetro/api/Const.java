/*
 * Package-private class that declares no fields or methods.
 */
package com.dalmetro.api;

class Const {
}
