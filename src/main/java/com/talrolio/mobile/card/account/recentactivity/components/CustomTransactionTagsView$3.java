package com.talrolio.mobile.card.account.recentactivity.components;
