/*
 * Abstract kind of HParameter that adds no members of its own.
 */
package uk.ac.ed.inf.hase.engine.parameters;

public abstract class HArrayParameter extends HParameter {
}
