package com.talrolio.mobile.common.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentPDF;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The permission flow of the signed-in screens (DiscoverBaseActivity.checkPermission), as the bank's
 * tax documents reach it: signed in to the bank, the account's statements and tax documents page,
 * the two documents of the year picked; a tap asks for the storage permission. Refused, nothing is
 * fetched; asked again, the code's reason shows first, its OK asks again and, granted, the document's
 * PDF is fetched from the stand-in and opens in its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

	private static void idle(final int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Answers the screen's permission request as the system's permission screen does, through its result. */
	private static void answer(final Activity activity, final int result) {
		Intent request;
		do {
			request = shadowOf(activity).getNextStartedActivityForResult().intent;
		} while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
						request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
	}

	@Test
	public void taxDocumentAsksForStorageThenSavesThePdf() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
			server.bank().addTaxDocument("jdoe", "2025", "1099-INT Online Savings");
			final Map<String, Object> savings = server.bank().addTaxDocument("jdoe", "2024", "1099-INT Online Savings");
			final Map<String, Object> checking = server.bank().addTaxDocument("jdoe", "2024", "1099-INT Everyday Checking");
			final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
			idle(2);

			// the account's statements and tax documents page, as the statements' list of accounts opens it
			BankConductor.navigateToAccountStatements(BankUser.instance().getAccounts().accounts.get(0));
			idle(2);
			drawer.findViewById(com.talrolio.mobile.bank.R.id.tax_documents_cell).performClick();
			for (int i = 0; i < 80 && drawer.findViewById(com.talrolio.mobile.bank.R.id.docLayout) == null; i++) {
				idle(1);
			}
			idle(4);
			// the year picker opens on its prompt; the customer picks 2024 and its two documents show
			((android.widget.Spinner) drawer.findViewById(com.talrolio.mobile.bank.R.id.tax_picker)).setSelection(1);
			idle(4);
			final LinearLayout documents = drawer.findViewById(com.talrolio.mobile.bank.R.id.docLayout);
			assertEquals(2, documents.getChildCount());
			final View first = documents.getChildAt(0);
			final String name = ((TextView) first.findViewById(com.talrolio.mobile.bank.R.id.name)).getText().toString();
			final String id = (String) (name.equals(savings.get("name")) ? savings : checking).get("id");

			// the first tap asks for the storage permission; refused, nothing is fetched
			first.performClick();
			final ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
			assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
			assertEquals(PermissionConstant.Permissions.EXTERNAL_STORAGE.getRequestCode(), asked.requestCode);
			answer(drawer, PackageManager.PERMISSION_DENIED);
			idle(4);
			assertEquals(0, server.bank().taxDocumentDownloads("jdoe", id));

			// asked again, the code's reason shows first; its OK asks again, and granted, the PDF is fetched
			shadowOf(drawer.getPackageManager())
					.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
			first.performClick();
			final AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(drawer.getString(com.talrolio.mobile.bank.R.string.bank_SavePdfsPermission_txt),
					shadowOf(reason).getMessage().toString());
			reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(1);
			answer(drawer, PackageManager.PERMISSION_GRANTED);
			for (int i = 0; i < 80 && server.bank().taxDocumentDownloads("jdoe", id) == 0; i++) {
				idle(1);
			}
			assertEquals(1, server.bank().taxDocumentDownloads("jdoe", id));
			// the saved PDF opens in its viewer
			TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TaxDocumentPDF);
		} finally {
			BankSignInTest.stop(server);
		}
	}
}
