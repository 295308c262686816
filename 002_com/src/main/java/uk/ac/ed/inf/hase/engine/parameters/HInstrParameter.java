/*
 * Another abstract kind of HParameter, with no members of its own.
 */
package uk.ac.ed.inf.hase.engine.parameters;

public abstract class HInstrParameter extends HParameter {
}
