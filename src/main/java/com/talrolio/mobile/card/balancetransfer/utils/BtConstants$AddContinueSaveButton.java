package com.talrolio.mobile.card.balancetransfer.utils;

public class BtConstants$AddContinueSaveButton {
	}
