package unnamed;

public enum ThreadState2 {
	PureSending, PureFail, Other;
}
