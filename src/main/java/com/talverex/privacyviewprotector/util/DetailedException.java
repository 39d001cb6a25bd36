/*
 * Checked exception that carries an ErrorDetail. Every constructor chains to the two-argument one,
 * which takes the message from the detail, sets the optional cause and keeps the detail for
 * getDetail.
 */
package com.talverex.privacyviewprotector.util;

public class DetailedException extends Exception {
    ErrorDetail detail;

    public DetailedException(int internalCode,String userReadable) {
        this(new ErrorDetail(internalCode,userReadable));
    }

    public DetailedException(int internalCode,String userReadable,Exception predecessor) {
        this(new ErrorDetail(internalCode,userReadable),predecessor);
    }


    public DetailedException(ErrorDetail detail) {
        this(detail,null);
    }

    public DetailedException(ErrorDetail detail,Exception predecessor) {
        super(detail.getMessage(),predecessor);
        this.detail = detail;
    }

    public ErrorDetail getDetail() {
        return this.detail;
    }

}
