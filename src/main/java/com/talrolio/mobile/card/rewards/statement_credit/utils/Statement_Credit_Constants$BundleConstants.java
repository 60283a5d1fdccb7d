package com.talrolio.mobile.card.rewards.statement_credit.utils;

//Bundle constants

public class Statement_Credit_Constants$BundleConstants {
}
