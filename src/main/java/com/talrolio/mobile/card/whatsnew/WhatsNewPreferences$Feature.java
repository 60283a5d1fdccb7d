package com.talrolio.mobile.card.whatsnew;
