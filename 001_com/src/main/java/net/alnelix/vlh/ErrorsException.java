/*
 * Unchecked exception carrying an Errors collection, whose message reports the number of distinct
 * error keys, for example "3 Error(s) occured."
 */
package net.alnelix.vlh;

public class ErrorsException extends RuntimeException {

    /**
     * 序列化版本标识
     */
    private static final long serialVersionUID = 6859200623148690163L;

    private Errors errors = null;

    public ErrorsException(Errors errors) {
        this.errors = errors;
    }

    @Override
    public String getMessage() {
        return errors.getLength() +" Error(s) occured.";
    }

    public Errors getErrors() {
        return this.errors;
    }
}
