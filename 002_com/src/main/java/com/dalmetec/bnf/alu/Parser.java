/*
 * Turns a grammar text into rule trees, then parses input by recursive descent over its tokens,
 * starting from the grammar's first rule. Matching is ordered choice: the first alternative that
 * matches wins and later ones are never retried. Whatever a failed branch added to the current
 * symbol is cut back off. After each parse, FSMManager holds the furthest token examined.
 */
package com.dalmetec.bnf.alu;

import com.dalmetec.bnf.symbols.Register;
import com.dalmetec.bnf.symbols.RootSymbol;
import com.dalmetec.bnf.symbols.Symbol;
import com.dalmetec.console.AConsole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a grammar of rules "Name = ... ;" built of "literals", the token classes IDENT, NUMBER and
 * STRING, rule names, ( ), |, ? and *, then parses text against it from its first rule. The
 * alternatives are tried in order, backing up on failure, and each rule that the register names
 * gives a symbol; any other rule hands its children and tokens to the enclosing symbol.
 */
public class Parser
	{
	static class Token
		{
		/**
		 * "IDENT", "NUMBER" or "STRING"; "" for one punctuation character; or "END" for the marker
		 * that tokenize appends.
		 */
		String m_szKind;
		/**
		 * For STRING, only the text between the quotes.
		 */
		String m_szText;
		int m_nLine;
		int m_nColumn;
		}

	/**
	 * A grammar expression: "literal", "token" or "rule" with its text, or "seq", "alt", "?" and
	 * "*" over its items.
	 */
	static class Node
		{
		String m_szKind;
		String m_szText;
		ArrayList<Node> m_alItems = new ArrayList<Node>();

		Node( String szKind, String szText )
			{
			m_szKind = szKind;
			m_szText = szText;
			}
		}

	private static final List<String> g_alTokenKinds = Arrays.asList( "IDENT", "NUMBER", "STRING" );

	/**
	 * White space and comments, names, numbers, strings, and any other character as punctuation.
	 */
	private static final Pattern g_pToken = Pattern.compile(
			"(\\s+|//[^\\n]*)|([A-Za-z_]\\w*)|(-?(?:0[xX][0-9A-Fa-f]+|\\d+))|\"([^\"\\n]*)\"|(.)" );

	/**
	 * Kept in grammar order, so the first key is the start rule.
	 */
	private LinkedHashMap<String, Node> m_pRules = new LinkedHashMap<String, Node>();
	private ArrayList<Token> m_alTokens;
	private int m_nPos;
	/**
	 * The highest token index that a literal or token test looked at.
	 */
	private int m_nFurthest;
	private Register m_pRegister;

	public Parser( InputStream pGrammar )
		{
		// A null grammar leaves no rules, so every parse returns null.
		if( pGrammar == null )
			return;

		try
			{
			m_alTokens = tokenize( new String( pGrammar.readAllBytes(), StandardCharsets.UTF_8 ) );
			}
		catch( IOException ex )
			{
			AConsole.app_error( "Could not read the grammar" );
			return;
			}

		m_nPos = 0;
		// Each rule reads as name, "=", alternatives, ";" and the loop stops at END, the last
		// token. For A = "x" B ; the name is at 0 and the alternatives start at 2 and stop at ";"
		// at 4. m_nPos then becomes 5, the END index.
		while( m_nPos < m_alTokens.size() - 1 )
			{
			String szName = m_alTokens.get( m_nPos ).m_szText;
			m_nPos += 2;
			m_pRules.put( szName, readAlternatives() );
			m_nPos++;
			}
		}

	static ArrayList<Token> tokenize( String szText )
		{
		ArrayList<Token> alTokens = new ArrayList<Token>();
		// Indexed by regex group. Group 1, blanks and comments, is skipped, and group 5 is
		// punctuation with kind "".
		String[] ppKinds = { null, null, "IDENT", "NUMBER", "STRING", "" };
		int nLine = 1;
		int nLineStart = 0;
		int nScanned = 0;
		Matcher pMatcher = g_pToken.matcher( szText );

		while( true )
			{
			boolean bFound = pMatcher.find();
			int nStart = bFound ? pMatcher.start() : szText.length();
			for( ; nScanned < nStart; nScanned++ )
				if( szText.charAt( nScanned ) == '\n' )
					{
					nLine++;
					nLineStart = nScanned + 1;
					}

			Token pToken = new Token();
			pToken.m_nLine = nLine;
			pToken.m_nColumn = nStart - nLineStart + 1;
			pToken.m_szKind = "END";
			pToken.m_szText = "";
			if( bFound )
				{
				if( pMatcher.group( 1 ) != null )
					continue;
				for( int n = 2; n < ppKinds.length; n++ )
					if( pMatcher.group( n ) != null )
						{
						pToken.m_szKind = ppKinds[ n ];
						pToken.m_szText = pMatcher.group( n );
						}
				}
			// Once nothing more matches, an END token at the text's length closes the list, so
			// every list has at least one token.
			alTokens.add( pToken );
			if( !bFound )
				return alTokens;
			}
		}

	private boolean peek( String szPunctuation )
		{
		Token pToken = m_alTokens.get( m_nPos );
		// Only punctuation tokens count; a STRING "|" does not.
		return pToken.m_szKind.isEmpty() && pToken.m_szText.equals( szPunctuation );
		}

	private Node readAlternatives()
		{
		Node pAlternatives = new Node( "alt", null );
		pAlternatives.m_alItems.add( readSequence() );
		while( peek( "|" ) )
			{
			m_nPos++;
			pAlternatives.m_alItems.add( readSequence() );
			}
		return pAlternatives;
		}

	private Node readSequence()
		{
		Node pSequence = new Node( "seq", null );
		// A sequence may be empty, and it then matches without consuming anything.
		while( !m_alTokens.get( m_nPos ).m_szKind.equals( "END" ) && !peek( "|" ) && !peek( ";" ) && !peek( ")" ) )
			{
			Token pToken = m_alTokens.get( m_nPos++ );
			Node pItem;
			if( pToken.m_szKind.isEmpty() && pToken.m_szText.equals( "(" ) )
				{
				pItem = readAlternatives();
				// Skips the closing parenthesis.
				m_nPos++;
				}
			else if( pToken.m_szKind.equals( "STRING" ) )
				pItem = new Node( "literal", pToken.m_szText );
			else
				pItem = new Node( g_alTokenKinds.contains( pToken.m_szText ) ? "token" : "rule", pToken.m_szText );

			// Postfix marks nest: X?* becomes "*" over "?" over X.
			while( peek( "?" ) || peek( "*" ) )
				{
				Node pRepeat = new Node( m_alTokens.get( m_nPos++ ).m_szText, null );
				pRepeat.m_alItems.add( pItem );
				pItem = pRepeat;
				}
			pSequence.m_alItems.add( pItem );
			}
		return pSequence;
		}

	/**
	 * Drops what a failed match added to the symbol.
	 */
	private static void backUp( Symbol pTarget, int nChildren, int nTokens )
		{
		pTarget.m_alChildren.subList( nChildren, pTarget.m_alChildren.size() ).clear();
		pTarget.m_alTokens.subList( nTokens, pTarget.m_alTokens.size() ).clear();
		}

	/**
	 * @return The position after what the node matched from nPos, or -1.
	 */
	private int match( Node pNode, int nPos, Symbol pTarget )
		{
		// These are the sizes on entry, so alt and repeat can cut back what their items added.
		int nChildren = pTarget.m_alChildren.size();
		int nTokens = pTarget.m_alTokens.size();

		switch( pNode.m_szKind )
			{
			case "literal":
			case "token":
				{
				m_nFurthest = Math.max( m_nFurthest, nPos );
				Token pToken = m_alTokens.get( nPos );
				// A token test matches by kind and keeps the text. A literal matches a name or one
				// punctuation character with equal text and keeps nothing. Neither ever matches
				// END, so nPos stays inside the list.
				if( pNode.m_szKind.equals( "token" ) && pToken.m_szKind.equals( pNode.m_szText ) )
					{
					pTarget.m_alTokens.add( pToken.m_szText );
					return nPos + 1;
					}
				boolean bLiteral = pNode.m_szKind.equals( "literal" ) && pToken.m_szText.equals( pNode.m_szText )
						&& ( pToken.m_szKind.equals( "IDENT" ) || pToken.m_szKind.isEmpty() );
				return bLiteral ? nPos + 1 : -1;
				}
			case "rule":
				{
				Node pRule = m_pRules.get( pNode.m_szText );
				Class<?> pClass = m_pRegister.getRegisteredClass( pNode.m_szText );
				// An unregistered rule matches straight into the current target, so its tokens and
				// children go to the enclosing symbol.
				if( pClass == null )
					return match( pRule, nPos, pTarget );

				Symbol pSymbol;
				try
					{
					pSymbol = (Symbol) pClass.getDeclaredConstructor().newInstance();
					}
				catch( ReflectiveOperationException ex )
					{
					AConsole.debug_info( ex );
					return -1;
					}
				// A failed match only touched pSymbol, which is then dropped.
				int nEnd = match( pRule, nPos, pSymbol );
				if( nEnd >= 0 )
					pTarget.m_alChildren.add( pSymbol );
				return nEnd;
				}
			case "seq":
				// A failing item may leave additions in pTarget, and the enclosing alt or repeat
				// cuts them back; every rule body and parenthesised group is an alt.
				for( Node pItem : pNode.m_alItems )
					if( ( nPos = match( pItem, nPos, pTarget ) ) < 0 )
						return -1;
				return nPos;
			case "alt":
				for( Node pItem : pNode.m_alItems )
					{
					int nEnd = match( pItem, nPos, pTarget );
					if( nEnd >= 0 )
						return nEnd;
					backUp( pTarget, nChildren, nTokens );
					}
				return -1;
			default:
				// "?" matches its item at most once, "*" as often as it can.
				while( true )
					{
					int nEnd = match( pNode.m_alItems.get( 0 ), nPos, pTarget );
					// Stopping on an empty match keeps "*" from looping forever. The repeat never
					// fails: zero matches returns nPos unchanged.
					if( nEnd < 0 || nEnd == nPos )
						{
						backUp( pTarget, nChildren, nTokens );
						return nPos;
						}
					// Later cut-backs then keep what the successful rounds added.
					nChildren = pTarget.m_alChildren.size();
					nTokens = pTarget.m_alTokens.size();
					nPos = nEnd;
					if( pNode.m_szKind.equals( "?" ) )
						return nPos;
					}
			}
		}

	/**
	 * @return The root of the parse, or null when the text doesn't match to its end.
	 */
	public RootSymbol ParseSymbols( byte[] pData, Register pRegister )
		{
		String szText = new String( pData, StandardCharsets.UTF_8 );
		m_alTokens = tokenize( szText );
		m_pRegister = pRegister;
		m_nFurthest = 0;

		RootSymbol pRoot = new RootSymbol();
		// With no rules, nEnd is -1.
		int nEnd = m_pRules.isEmpty() ? -1 : match( new Node( "rule", m_pRules.keySet().iterator().next() ), 0, pRoot );

		// tokenize always adds END, so index 0 exists even when no matching ran.
		Token pFurthest = m_alTokens.get( m_nFurthest );
		FSMManager.g_nLastLine = pFurthest.m_nLine;
		FSMManager.g_nLastColumn = pFurthest.m_nColumn;
		FSMManager.g_szLastLine = szText.split( "\n", -1 )[ pFurthest.m_nLine - 1 ];

		// The parse succeeds only when matching ended exactly at the END token, with all input
		// consumed.
		return ( nEnd == m_alTokens.size() - 1 ) ? pRoot : null;
		}

	public RootSymbol ParseSymbols( File pFile, Register pRegister )
		{
		try
			{
			return ParseSymbols( Files.readAllBytes( pFile.toPath() ), pRegister );
			}
		catch( IOException ex )
			{
			// A read failure returns null without updating FSMManager.
			AConsole.app_error( "Could not read " + pFile.getPath() );
			return null;
			}
		}
	}
