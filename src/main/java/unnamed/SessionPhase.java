/*
 * Names three session phases: Starting, UserReply and DevReply.
 */
package unnamed;

public enum SessionPhase {
	Starting, UserReply, DevReply
}
