package com.talrolio.mobile.card.cid.services;
