#!/usr/bin/perl
# Stand-in for the agent's web server setup script of end-user monitoring:
#   chronos_setup.pl apache APACHE_ROOT ACTION MODULE_VERSION
# The monitoring state of the web server (uninstalled, disabled, enabled) is kept in
# APACHE_ROOT/conf/eum_state, its settings (the lines that enable gives on standard input:
# ChronosLogFile SITE FILE, OracleEumEnabled SITE yes|no, OracleEumRule SITE TYPE EXPRESSION yes|no)
# in APACHE_ROOT/conf/eum.conf. state prints the state, the port the server listens on (Listen of
# conf/httpd.conf, default 80) and the settings. The end-user monitoring of the Forms sites (lines
# FormsEUMLogFile SITE [FILE], no file when off) is kept in APACHE_ROOT/conf/forms_eum.conf:
# formsConfig takes them on standard input, and it and formsState print the port and them.
use strict;

my ($server, $root, $action, $version) = @ARGV;
my $state_file = "$root/conf/eum_state";
my $conf_file = "$root/conf/eum.conf";
my $forms_file = "$root/conf/forms_eum.conf";
-d "$root/conf" or do { print "Cannot read $root/conf, check permissions\n"; exit 1; };

sub read_file { my ($f) = @_; open(my $h, '<', $f) or return ''; local $/; my $c = <$h>; close $h; return $c; }
sub write_file { my ($f, $c) = @_; open(my $h, '>', $f) or do { print "Cannot write $f, check permissions\n"; exit 1; }; print $h $c; close $h; }

my $state = read_file($state_file);
$state =~ s/\s+//g;
$state = 'uninstalled' if $state eq '';

my ($port) = read_file("$root/conf/httpd.conf") =~ /^\s*Listen\s+(?:\S+:)?(\d+)/m;
print "Configuring apache $root: $action\n";
if ($action eq 'state')
{
  print "ApacheState $state\n";
  print "ListeningPort " . ($port || 80) . "\n";
  my $conf = read_file($conf_file);
  print $conf eq '' ? "OracleEumEnabled nonVirtualHost no\nOracleEumRule nonVirtualHost\n" : $conf;
}
elsif ($action eq 'install' || $action eq 'disable') { write_file($state_file, "disabled\n"); }
elsif ($action eq 'uninstall') { write_file($state_file, "uninstalled\n"); unlink $conf_file; }
elsif ($action eq 'enable')
{
  local $/;
  my $settings = <STDIN>;
  write_file($conf_file, defined $settings ? $settings : '');
  write_file($state_file, "enabled\n");
}
elsif ($action eq 'formsState' || $action eq 'formsConfig')
{
  if ($action eq 'formsConfig')
  {
    local $/;
    my $settings = <STDIN>;
    my @sites = grep { /^FormsEUMLogFile \S/ } split(/\n/, defined $settings ? $settings : '');
    s/\s+$// foreach @sites;
    write_file($forms_file, join('', map { "$_\n" } @sites));
  }
  print "ListeningPort " . ($port || 80) . "\n";
  print read_file($forms_file);
}
elsif ($action ne 'chronosconf')
{
  print "Unknown action $action\n";
  exit 1;
}
