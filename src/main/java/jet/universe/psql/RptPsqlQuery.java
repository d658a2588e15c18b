/*
 * Carries a query's where and join conditions as strings fixed at construction; there are no
 * setters.
 */
package jet.universe.psql;

import java.io.Serializable;

/**
 * The conditions of a catalog query, as they are given: its where condition and the conditions
 * joining its tables.
 */
public class RptPsqlQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	private String whereCnd;
	private String innerJoinCnd;

	public RptPsqlQuery(String whereCnd, String innerJoinCnd) {
		// Either condition may be null or empty; nothing is checked or trimmed.
		this.whereCnd = whereCnd;
		this.innerJoinCnd = innerJoinCnd;
	}

	public String getWhereCnd() {
		return whereCnd;
	}

	public String getInnerJoinCnd() {
		return innerJoinCnd;
	}
}
