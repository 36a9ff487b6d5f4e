package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry: runs StartSession (the app in Robolectric, its host here) and exits with its outcome. */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartSession.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
