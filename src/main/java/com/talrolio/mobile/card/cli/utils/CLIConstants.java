package com.talrolio.mobile.card.cli.utils;

public class CLIConstants {

	/**
	 * One value for each CLI service request kind.
	 */
	public static enum ServiceType {
		CLI_INFO, HELP_ICON, CLI_INCREASE, VERIFY_CLI, SUBMIT_CLI;
	}
	
	/**
	 * Enum to display decline screen with suitable content
	 */
	public static enum CLIDeclinedScreenType{
		CLI_MANUAL_REVIEW, CLI_DECLINED, CLI_INELIGIBLE;
	}

}
