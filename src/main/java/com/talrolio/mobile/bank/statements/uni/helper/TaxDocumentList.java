/*
 * Holds a list of tax documents as one serializable object.
 */
package com.talrolio.mobile.bank.statements.uni.helper;

import java.io.Serializable;
import java.util.List;

public class TaxDocumentList  implements Serializable{

	public List<TaxDocument> mTaxDocumentList;
	
}
