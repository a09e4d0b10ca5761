/*
 * Plain carrier of a pay outcome code for the game's payCallback; the code reads 0 until set.
 */
package app.account.model;

/** A pay result for the game: 0 paid, -1 failed, 310405 cancelled. */
public class PayResult2 {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
