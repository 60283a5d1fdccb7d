package com.talrolio.mobile.card.changepassword.utils;

/**
 * Declares no members of its own.
 */
public class ChangePasswordConstants$ErrorCode 
{
}
