/*
 * Declares three thread states, PureSending, PureFail and Other, with no fields or behavior.
 */
package unnamed;

public enum MessageThreadState {
	PureSending, PureFail, Other;
}
