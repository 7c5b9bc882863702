// Stand-in for the editor host's API.
package andel.text

class Text(private val chars: CharSequence) : CharSequence by chars
