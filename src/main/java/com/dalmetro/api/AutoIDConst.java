/*
 * Public class that declares no fields, methods or constructors.
 */
package com.dalmetro.api;

public class AutoIDConst {
}
