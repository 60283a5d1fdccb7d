package com.ralnevan.sdk.db;

public class DBAdapter {

  /**
   * The only constructor is private, so no other class can create an instance.
   */
  private DBAdapter() {
  }
}
