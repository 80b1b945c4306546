package com.lordevia.ezcorelib.eezee.model;

/**
 * Only passed through as a type; no field of it is read by the app.
 */
public class ResponseProductPurchase {
}
