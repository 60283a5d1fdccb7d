package com.talrolio.mobile.card.chipandpin.utils;
