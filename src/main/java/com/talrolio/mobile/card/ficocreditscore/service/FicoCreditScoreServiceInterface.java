package com.talrolio.mobile.card.ficocreditscore.service;

import com.talrolio.mobile.card.ficocreditscore.bean.FicoCreditScore;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

/**
 * The card service's FICO credit score: the card member's scores, newest first.
 */
public interface FicoCreditScoreServiceInterface {

	@GET("/cardsvcs/acs/fico/v1/ficoscore")
	@Headers("Content-Type: application/json")
	void getCreditScore(Callback<FicoCreditScore> callback);
}
