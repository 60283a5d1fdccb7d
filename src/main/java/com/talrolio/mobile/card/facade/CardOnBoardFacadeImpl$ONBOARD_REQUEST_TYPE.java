/*
 * Names which passcode or Quick View request a strong-authentication retry should issue again.
 */
package com.talrolio.mobile.card.facade;

enum ONBOARD_REQUEST_TYPE{
		ENABLE_PASSCODE,
		CREATE_PASSCODE,
		VALIDATE_PASSCODE,
		RESET_PASSCODE,
		MATCH_PASSCODE,
		BIND_PASSCODE,
		ENABLE_QUICKVIEW
	}
