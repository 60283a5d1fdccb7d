/*
 * Wraps a list of statements that can be sorted in place by Statement's ordering, newest date
 * first.
 */
package com.talrolio.mobile.bank.statements.uni.helper;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Object struct serving as model for statement list.
 *
 */
public class StatementList implements Serializable{

	private static final long serialVersionUID = -1676351360417305316L;
	
	
	public List<Statement> statementList;
	
	public void orderStatements(){
		// The sort works in place, so the list must be non-null and modifiable.
		Collections.sort(statementList);
	}
	
}
