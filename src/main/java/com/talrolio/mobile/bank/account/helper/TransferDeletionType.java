/*
 * Three transfer deletion choices: next transfer only, all transfers, or a one-time transfer.
 */
package com.talrolio.mobile.bank.account.helper;

public enum TransferDeletionType {
	DELETE_NEXT_TRANSFER,
	DELETE_ALL_TRANSFERS,
	DELETE_ONE_TIME_TRANSFER
}
