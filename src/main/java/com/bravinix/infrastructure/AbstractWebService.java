/*
 * Declares an empty abstract base class with no members.
 */
package com.bravinix.infrastructure;

public abstract class AbstractWebService {
}
