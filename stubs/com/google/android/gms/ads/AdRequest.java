// Stand-in for the AdMob SDK's ad request: the targeting a load asks with.
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {
    public static final int GENDER_FEMALE = 2;

    private final int gender;
    private final Date birthday;

    private AdRequest(int gender, Date birthday) {
        this.gender = gender;
        this.birthday = birthday;
    }

    public static class Builder {
        /**
         * An unset gender stays 0, which Google's class names GENDER_UNKNOWN.
         */
        private int gender;
        private Date birthday;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(gender, birthday);
        }
    }
}
