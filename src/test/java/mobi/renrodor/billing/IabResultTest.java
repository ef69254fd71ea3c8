package mobi.renrodor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IabResultTest {
    @Test
    public void resultTextsNameTheResponse() {
        assertEquals("Billing unavailable", new IabResult(3, " ").getMessage());
        assertEquals("No service (response: Item not owned)", new IabResult(8, "No service").getMessage());
        assertEquals("99:Unknown", new IabResult(99, null).getMessage());
        assertTrue(new IabResult(0, "").isSuccess());
        assertFalse(new IabResult(7, "").isSuccess());
    }
}
