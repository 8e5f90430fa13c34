// Stand-in for Millennial Media's user data: the age and gender given for targeting.
package com.millennialmedia;

public class UserData {
    public enum Gender {
        FEMALE
    }

    private int age;
    private Gender gender;

    public UserData setAge(int age) {
        this.age = age;
        return this;
    }

    public UserData setGender(Gender gender) {
        this.gender = gender;
        return this;
    }
}
