package com.talrolio.mobile.bank.ui;

/**
 * Declares no fields or methods, so it holds no per-row views.
 */
public class EarningCashbackAccountAdapter$ItemHolder
{
}
