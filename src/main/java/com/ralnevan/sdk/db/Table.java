/*
 * Empty interface implemented by MetricsTable and, through TasksTable, the queue tables.
 */
package com.ralnevan.sdk.db;

public interface Table {
}
