package com.talrolio.mobile.bank.account;

/**
 * This enum specifies in the case of an recurring transfer what is the intended delete/revoke transfer planned
 * at first it will be used to tag an single edit or delete from a fully batch edit/delete.
 */
public enum TransferDeletionType {

    /**
     * Just delete the next transfer in the series.
     */
    DELETE_NEXT_TRANSFER, /**
     * Delete the whole schedule.
     */
    DELETE_ALL_TRANSFERS, /**
     * Delete an non-recurring transfer.
     */
    DELETE_ONE_TIME_TRANSFER;
}
