/*
 * Empty sub-interface of Table implemented by the two queue tables.
 */
package com.ralnevan.sdk.db;

public interface TasksTable extends Table {
}
