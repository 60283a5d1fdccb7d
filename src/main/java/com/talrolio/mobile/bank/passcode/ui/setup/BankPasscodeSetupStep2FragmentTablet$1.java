package com.talrolio.mobile.bank.passcode.ui.setup;
