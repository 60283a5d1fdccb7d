package com.evdedex.mobile.android.ui.chat;
