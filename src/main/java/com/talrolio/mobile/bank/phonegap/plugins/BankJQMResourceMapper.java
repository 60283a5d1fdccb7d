package com.talrolio.mobile.bank.phonegap.plugins;

/**
 * Resource mapper with a private constructor and a static instance field.
 *
 */
public class BankJQMResourceMapper {

    /**
     * Name of this class
     */
    private final String name;

    /**
     * Single instance of this class.
     */
    private static BankJQMResourceMapper instance = null;

    /**
     * private to prevent instantiation
     */
    private BankJQMResourceMapper() {
        // The constructor is private and is never called within this class, so instance stays
        // null.
        this.name = "BankJQMResourceMapper";
    }





}
