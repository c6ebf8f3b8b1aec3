/*
 * Declares an empty public broker class in the enterprise brokers package.
 */
package com.dalnetix.cinclient.brokers.enterprise;

public class EPCardBroker {
}
