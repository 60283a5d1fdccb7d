package callbacks;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A single-shot login made from a request that a server sent. */
public class SingleShotLoginTest {

    @Test
    public void aServersRequestKeepsItsChallenge() {
        String request = SingleShotLogin.createFromRequest("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},"
                + "\"op\":\"Auth\",\"appID\":\"https://rp.example\"},\"challenge\":\"c2VydmVyLWNoYWxsZW5nZQ\"}]").toString();
        assertTrue(request, request.contains("\"challenge\":\"c2VydmVyLWNoYWxsZW5nZQ\""));
    }
}
