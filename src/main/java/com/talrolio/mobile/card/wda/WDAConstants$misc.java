package com.talrolio.mobile.card.wda;
