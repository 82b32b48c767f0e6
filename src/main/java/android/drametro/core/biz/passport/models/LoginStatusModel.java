/*
 * Declares an empty model class with no fields or methods.
 */
package android.drametro.core.biz.passport.models;

public class LoginStatusModel {
}
