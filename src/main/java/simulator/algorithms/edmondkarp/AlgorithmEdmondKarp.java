/*
 * Builds the on-screen pseudocode for the Edmonds-Karp maximum-flow method and its breadth-first
 * search helper as two arrays of display elements. Each element pairs a tag with a row of styled
 * text fragments, and the fragments together make one line of pseudocode. The constructor hands
 * the main procedure and then the BFS listing to the inherited parts collection, then calls the
 * inherited registration step. The class holds only this text: it runs no graph logic, and nothing
 * in it changes after construction.
 */
package simulator.algorithms.edmondkarp;

import simulator.algorithms.AbstractAlgorithm;
import simulator.algorithms.AlgorithmBase;
import simulator.algorithms.AlgorithmBase.AlgorithmContent;
import simulator.algorithms.AlgorithmBase.AlgorithmElement;

/**
 * Only fixed listing data lives here, plus a constructor that registers it through members
 * inherited from AbstractAlgorithm. The listings are ordinary instance fields, so each new object
 * builds its own copies of both arrays.
 */
public class AlgorithmEdmondKarp extends AbstractAlgorithm {

    /**
     * Twenty-three elements make up the BFS listing: the heading, then the setup of every vertex
     * except s to white, distance ∞ and parent NIL, then s set to gray, 0 and NIL. The queue loop
     * comes after that, and the listing ends with a return line. The element tag follows block
     * nesting. A line that opens a for, while or if block carries a tag one step lower than the
     * lines inside it, and its matching end line returns to the lower tag. For example, "if
     * color[v] = white then" is AlgorithmLine2, its four body lines are AlgorithmLine3, and "end
     * if" is AlgorithmLine2 again. Fragments are concatenated, so spacing lives inside the
     * strings. For example, "d[v] ← d[u] + 1" comes from ten fragments, with " + 1" as the last.
     */
    protected AlgorithmBase.AlgorithmElement[] bfscontent = {
            new AlgorithmElement("AlgorithmHeading", new AlgorithmContent[] { new AlgorithmContent("AlgorithmName", "BFS"),new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "G"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "t"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "for "), new AlgorithmContent("AlgorithmOthers", "eachNode"), new AlgorithmContent("AlgorithmVariable", " u"), new AlgorithmContent("AlgorithmOthers", " ∈ "), new AlgorithmContent("AlgorithmVariable", "V"), new AlgorithmContent("AlgorithmOthers", " - {"), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", "}"), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "color"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "white") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "d"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "∞") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "π"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "NIL") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end for") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "color"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "gray") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "d"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "0") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "π"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "NIL") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "∅") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmMethods", "enqueue"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "while "), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", " ≠ "), new AlgorithmContent("AlgorithmOthers", "∅"), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmMethods", "dequeue"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "for "), new AlgorithmContent("AlgorithmOthers", "each"), new AlgorithmContent("AlgorithmVariable", " v"), new AlgorithmContent("AlgorithmOthers", " ∈ "), new AlgorithmContent("AlgorithmVariable", "Adj"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "if"), new AlgorithmContent("AlgorithmVariable", " color"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "v"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " = "), new AlgorithmContent("AlgorithmOthers", "white"), new AlgorithmContent("AlgorithmKeywords", " then") }),
            new AlgorithmElement("AlgorithmLine3", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "color"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "v"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "gray") }),
            new AlgorithmElement("AlgorithmLine3", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "d"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "v"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmVariable", "d"), new AlgorithmContent("AlgorithmOthers", "["), new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " + 1") }),
            new AlgorithmElement("AlgorithmLine3", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "π"), new AlgorithmContent("AlgorithmOthers", " ["), new AlgorithmContent("AlgorithmVariable", "v"), new AlgorithmContent("AlgorithmOthers", "]"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmVariable", "u") }),
            new AlgorithmElement("AlgorithmLine3", new AlgorithmContent[] { new AlgorithmContent("AlgorithmMethods", "enqueue"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "v"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end if") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end for") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end while") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "return"), new AlgorithmContent("AlgorithmVariable", " path") })
    };

    /**
     * Nineteen elements make up the main listing: the heading, three initial assignments, then an
     * outer "while true" loop. Each pass of that loop assigns path from a BFS call and breaks when
     * path is empty. Next it copies path into Q and drains Q, calling GetMinFlow on each vertex.
     * Last it drains path itself, calling UpdateFlow on each vertex. The listing therefore walks
     * the same path twice: once to find the bottleneck and once to apply it. Tags follow the same
     * rule as the BFS listing: the outer loop body sits at AlgorithmLine1, and the body of each
     * inner loop or the if block sits at AlgorithmLine2. Adding a line inside a block means giving
     * it the tag one step deeper than the line that opens the block.
     */
    protected AlgorithmBase.AlgorithmElement[] content = {
            new AlgorithmElement("AlgorithmHeading", new AlgorithmContent[] { new AlgorithmContent("AlgorithmName", "Edmonds-Karp"),new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "G"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "s"), new AlgorithmContent("AlgorithmOthers", ","), new AlgorithmContent("AlgorithmVariable", "t"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "∅") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "path"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "∅") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "f"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmOthers", "0") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "while "), new AlgorithmContent("AlgorithmVariable", " true "), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "path"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmName", "BFS"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "G"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "if"), new AlgorithmContent("AlgorithmVariable", " path"), new AlgorithmContent("AlgorithmOthers", "."), new AlgorithmContent("AlgorithmVariable", "isEmpty()"), new AlgorithmContent("AlgorithmKeywords", " then") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "break") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end if") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmVariable", "path") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "while "), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", " ≠ "), new AlgorithmContent("AlgorithmOthers", "∅"), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmMethods", "dequeue"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "Q"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmOthers", "GetMinFlow(u)") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end while") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "while "), new AlgorithmContent("AlgorithmVariable", "path"), new AlgorithmContent("AlgorithmOthers", " ≠ "), new AlgorithmContent("AlgorithmOthers", "∅"), new AlgorithmContent("AlgorithmKeywords", " do") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmVariable", "u"), new AlgorithmContent("AlgorithmOthers", " ← "), new AlgorithmContent("AlgorithmMethods", "dequeue"), new AlgorithmContent("AlgorithmOthers", "("), new AlgorithmContent("AlgorithmVariable", "path"), new AlgorithmContent("AlgorithmOthers", ")") }),
            new AlgorithmElement("AlgorithmLine2", new AlgorithmContent[] { new AlgorithmContent("AlgorithmOthers", "UpdateFlow(u)") }),
            new AlgorithmElement("AlgorithmLine1", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end while") }),
            new AlgorithmElement("AlgorithmLine0", new AlgorithmContent[] { new AlgorithmContent("AlgorithmKeywords", "end while") })
    };

    /**
     * Registers the two listings with the inherited machinery in a fixed order. The main procedure
     * goes in first, the BFS helper second, and the inherited addAlgorithm step runs last.
     */
    public AlgorithmEdmondKarp() {
        // Java runs the instance field initializers only after this superclass constructor
        // returns. So while the superclass constructor runs, content and bfscontent are still
        // null, and the arrays can only be handed over from this body, after super().
        super();
        // Adds the Edmonds-Karp listing first, so any code that walks algorithmParts in insertion
        // order meets the main procedure before its helper.
        this.algorithmParts.add(this.content);
        // The BFS listing is added second. Swapping this call with the one above changes the order
        // in which the two listings reach algorithmParts.
        this.algorithmParts.add(this.bfscontent);
        // Runs only after both add calls, so whatever addAlgorithm reads from algorithmParts
        // already holds both listings. Calling it earlier would let it see only one listing, or
        // none.
        this.addAlgorithm();
    }
}
