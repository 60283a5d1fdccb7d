package app.attachment;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.presenter.Presenter;

/**
 * The base of the FAQ screens' view models that load their data in pages.
 */
public abstract class AuthenticatorManager extends Presenter {
    public AuthenticatorManager(Context context) {
        super(context);
    }
}
