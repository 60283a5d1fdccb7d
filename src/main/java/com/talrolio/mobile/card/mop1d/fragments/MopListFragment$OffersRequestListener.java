package com.talrolio.mobile.card.mop1d.fragments;
