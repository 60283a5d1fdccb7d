/*
 * Serializable statement container; orderStatements sorts the list in place, newest first, through
 * Statement.compareTo.
 */
package com.talrolio.mobile.bank.statements;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class StatementList implements Serializable {

	private static final long serialVersionUID = -1676351360417305316L;

	public List<Statement> statementList;

	public void orderStatements() {
		Collections.sort(statementList);
	}
}
