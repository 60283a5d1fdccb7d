package com.talrolio.mobile.bank.ui.fragments;
