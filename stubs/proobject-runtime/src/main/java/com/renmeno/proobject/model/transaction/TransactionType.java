// Stand-in for the framework runtime's transaction types of a service call.
package com.renmeno.proobject.model.transaction;

public enum TransactionType {
	NEW, JOIN
}
