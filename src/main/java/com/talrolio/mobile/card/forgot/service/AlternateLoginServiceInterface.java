package com.talrolio.mobile.card.forgot.service;

import com.talrolio.mobile.card.forgot.beans.RegistrationConfirmationDetails;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Alternate Login Service Interface to add annotation for Identifying Service calls
 * */
public interface AlternateLoginServiceInterface {

	// Service call for retrieve user id details
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/reg/v1/user/id/auth")
	void forgotUserID( 
			@Body TypedString forgotId, 
			Callback<RegistrationConfirmationDetails> cb);
	
	// Service call for retrieve password details
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/reg/v1/user/pwd/auth")
	void forgotUserIdForPassword( 
			@Body TypedString forgotPassword, 
			Callback<RegistrationConfirmationDetails> cb);
	
	// Service call for retrieve registration details
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/reg/v1/user/reg/auth")
	void registerAccount( 
			@Body TypedString registerAccount, 
			Callback<RegistrationConfirmationDetails> cb);
	
	// Service call for forget password details and user id enter for forget password login
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/reg/v1/user/pwd")
	void forgotPasswordSubmit( 
			@Body TypedString forgotPasswordSubmit, 
			Callback<RegistrationConfirmationDetails> cb);
	
	// Service call to create login details
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/reg/v1/user/reg")
	void createLoginSubmit( 
			@Body TypedString createLogin, 
			Callback<RegistrationConfirmationDetails> cb);

	// Service call for to check extra validations
	@Headers( "Content-Type: application/json" )
	@POST ("/cardsvcs/acs/reg/v1/user/id/verify")
	void isExtraValidations( 
			@Body TypedString userId, 
			Callback<Object> cb );


	/**
	 * Service call to set the user id
	 * @param body request body
	 * @param cb callbacks
	 */
	@Headers( "Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/user/id/create")
	void setUserID( 
			@Body TypedString body, 
			Callback<Object> cb); 

}
