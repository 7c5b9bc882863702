// Stand-in for the editor host's API.
package andel.operation

class Operation
